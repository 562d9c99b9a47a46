/*
 * Single-method callback receiving a non-null string, usable as a lambda target.
 */
package listener;

import org.jetbrains.annotations.NotNull;

public interface TextListener {
  void onTextChanged(@NotNull String text);
}
