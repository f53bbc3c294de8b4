/*
 * Declares an empty public class with no fields or methods.
 */
package integrity.ondemand.ui;

public class MVVM {
}
