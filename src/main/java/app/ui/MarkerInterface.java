/*
 * Declares no methods, so implementing it adds only a type.
 */
package app.ui;

public interface MarkerInterface {
}
