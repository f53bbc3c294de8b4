/*
 * Declares an empty public class with no fields or methods.
 */
package integrity.ondemand.data.local;

public class Ss {
}
