/*
 * Empty event type; MainWindow answers a published one with confirmExit.
 */
package app.main;

public class ExitRequest {
}
