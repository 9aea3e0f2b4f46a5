/*
 * Empty package-private class with no fields or methods.
 */
package tokyo.suru_pass;

class UnusedHolder {
}
