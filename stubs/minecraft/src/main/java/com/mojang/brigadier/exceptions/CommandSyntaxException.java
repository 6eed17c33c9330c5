// Stand-in of Brigadier's CommandSyntaxException: an unknown, refused or failed command.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
