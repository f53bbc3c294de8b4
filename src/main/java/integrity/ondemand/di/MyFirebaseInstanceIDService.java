/*
 * Declares an empty class with no fields, methods or superclass.
 */
package integrity.ondemand.di;

public class MyFirebaseInstanceIDService {
}
