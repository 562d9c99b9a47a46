/*
 * Single-method callback receiving an int index, usable as a lambda target.
 */
package listener;

public interface IndexListener {
  void onIndexChanged(int index);
}
