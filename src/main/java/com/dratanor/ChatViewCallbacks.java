/*
 * Four argument-free void action hooks that an implementing class supplies.
 */
package com.dratanor;

public interface ChatViewCallbacks {
    void onPrimaryAction();

    void onQuaternaryAction();

    void onSecondaryAction();

    void onTertiaryAction();
}
