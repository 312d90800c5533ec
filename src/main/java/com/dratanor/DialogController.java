/*
 * Contract for a controllable dialog: begin it, hide it, or set its position.
 */
package com.dratanor;

public interface DialogController {
    boolean begin();

    void hide();

    void setPosition(final int position);
}
