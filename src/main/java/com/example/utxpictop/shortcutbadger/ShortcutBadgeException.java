/*
 * A checked exception that executeBadge may throw; ShortcutBadger turns it into false.
 */
package com.example.utxpictop.shortcutbadger;

public class ShortcutBadgeException extends Exception {
    public ShortcutBadgeException(String message) {
        super(message);
    }
}
