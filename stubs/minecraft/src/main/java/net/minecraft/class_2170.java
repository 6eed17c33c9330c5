// Stand-in of Minecraft 1.21.1's CommandManager (intermediary class_2170): the server's dispatcher.
// A command whose name no mod registered stands for one of the game's or another plugin's
// commands: the console prints it as run.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2170 {
    /** dispatcher */
    private final CommandDispatcher<class_2168> field_9832 = new CommandDispatcher<>();

    /** literal */
    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    /** executeWithPrefix: one leading slash is dropped */
    public void method_44252(class_2168 source, String command) {
        String input = command.startsWith("/") ? command.substring(1) : command;
        if (field_9832.getRoot().getChild(input.split(" ", 2)[0]) == null) {
            source.method_9211().print("[server] ran: " + input);
            return;
        }
        try {
            field_9832.execute(input, source);
        } catch (CommandSyntaxException exception) {
            source.method_9213(class_2561.method_43470(exception.getMessage()).method_27692(class_124.field_1061));
        } catch (RuntimeException exception) {
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command: " + exception)
                    .method_27692(class_124.field_1061));
        }
    }
}
