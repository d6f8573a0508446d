/*
 * Empty marker type; the dispatcher casts its handler to DefaultActionHandler before use.
 */
package app.download.action;

public interface ActionHandler {
}
