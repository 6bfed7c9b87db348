/*
 * Empty public class with no members or behaviour of its own.
 */
package app.config;

public class Placeholder {
}
