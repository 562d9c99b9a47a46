/*
 * Single-method callback with no arguments, usable as a lambda target.
 */
package listener;

public interface DismissListener {
  void onDismiss();
}
