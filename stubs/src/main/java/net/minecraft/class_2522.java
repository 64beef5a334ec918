// Stand-in for Minecraft's StringNbtReader (class_2522): only what the mod calls; plain behaviour.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

/** Parses SNBT as written by the NBT classes' toString(): compounds, lists, int arrays, strings, numbers. */
public class class_2522 {
    private final String text;
    private int pos;

    private class_2522(String text) {
        this.text = text;
    }

    public static class_2487 method_10718(String snbt) throws CommandSyntaxException {  // parse
        class_2522 reader = new class_2522(snbt);
        class_2520 value = reader.value();
        reader.skipSpace();
        if (!(value instanceof class_2487 compound) || reader.pos < snbt.length()) {
            throw reader.error("Expected a compound tag and nothing after it");
        }
        return compound;
    }

    private class_2520 value() throws CommandSyntaxException {
        skipSpace();
        if (pos >= text.length()) {
            throw error("Expected value");
        }
        char c = text.charAt(pos);
        if (c == '{') {
            return compound();
        }
        if (c == '[') {
            // Only int arrays are read as typed arrays here; the game's reader also takes [B; and
            // [L; arrays, which fail in this stub.
            return text.startsWith("[I;", pos) ? intArray() : list();
        }
        if (c == '"' || c == '\'') {
            return class_2519.method_23256(quoted());
        }
        return scalar(unquoted());
    }

    private class_2487 compound() throws CommandSyntaxException {
        class_2487 compound = new class_2487();
        expect('{');
        while (!peekIs('}')) {
            skipSpace();
            String key = peekIs('"') || peekIs('\'') ? quoted() : unquoted();
            if (key.isEmpty()) {
                throw error("Expected key");
            }
            expect(':');
            compound.method_10566(key, value());
            if (!peekIs('}')) {
                expect(',');
            }
        }
        expect('}');
        return compound;
    }

    private class_2499 list() throws CommandSyntaxException {
        class_2499 list = new class_2499();
        expect('[');
        while (!peekIs(']')) {
            // Elements of different types all go into the list; the game's reader rejects a list
            // whose elements differ in type.
            list.add(value());
            if (!peekIs(']')) {
                expect(',');
            }
        }
        expect(']');
        return list;
    }

    private class_2495 intArray() throws CommandSyntaxException {
        pos += 3;
        List<Integer> ints = new ArrayList<>();
        while (!peekIs(']')) {
            if (!(value() instanceof class_2497 i)) {
                throw error("Expected an int in an int array");
            }
            ints.add(i.method_10701());
            if (!peekIs(']')) {
                expect(',');
            }
        }
        expect(']');
        return new class_2495(ints.stream().mapToInt(Integer::intValue).toArray());
    }

    private class_2520 scalar(String token) throws CommandSyntaxException {
        if (token.isEmpty()) {
            throw error("Expected value");
        }
        try {
            if (token.matches("[-+]?\\d+")) {
                return class_2497.method_23247(Integer.parseInt(token));
            }
            String number = token.substring(0, token.length() - 1);
            switch (token.matches("[-+]?\\d+[bBsSlL]") ? Character.toLowerCase(token.charAt(token.length() - 1)) : ' ') {
                case 'b': return class_2481.method_23233(Byte.parseByte(number));
                // A token with an s suffix gives an int tag in this stub, where the game gives a
                // short tag.
                case 's': return class_2497.method_23247(Short.parseShort(number));
                case 'l': return class_2503.method_23251(Long.parseLong(number));
                default: break;
            }
            // Infinity and NaN followed by f or d become numbers here; the game's patterns accept
            // only digits, so it reads such tokens as strings.
            String decimal = "[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?|[-+]?(Infinity|NaN)";
            if (token.matches("(" + decimal + ")[fF]")) {
                return class_2494.method_23244(Float.parseFloat(number));
            }
            if (token.matches("(" + decimal + ")[dD]")) {
                return class_2489.method_23241(Double.parseDouble(number));
            }
            if (token.matches("[-+]?(\\d+\\.\\d*|\\.\\d+)([eE][-+]?\\d+)?")) {
                return class_2489.method_23241(Double.parseDouble(token));
            }
        } catch (NumberFormatException e) {
            // out of range for its type: the game reads it as a string too
        }
        // Only lower-case true and false become bytes; the game compares them ignoring case.
        if (token.equals("true") || token.equals("false")) {
            return class_2481.method_23234(token.equals("true"));
        }
        return class_2519.method_23256(token);
    }

    private String quoted() throws CommandSyntaxException {
        char quote = text.charAt(pos++);
        StringBuilder out = new StringBuilder();
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            if (c == quote) {
                return out.toString();
            }
            if (c == '\\') {
                if (pos >= text.length()) {
                    break;
                }
                c = text.charAt(pos++);
                if (c != '\\' && c != '"' && c != '\'') {
                    throw error("Invalid escape sequence '\\" + c + "'");
                }
            }
            out.append(c);
        }
        throw error("Unclosed quoted string");
    }

    private String unquoted() {
        int start = pos;
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || "._+-".indexOf(text.charAt(pos)) >= 0)) {
            pos++;
        }
        return text.substring(start, pos);
    }

    private void skipSpace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    private boolean peekIs(char c) {
        skipSpace();
        return pos < text.length() && text.charAt(pos) == c;
    }

    private void expect(char c) throws CommandSyntaxException {
        if (!peekIs(c)) {
            throw error("Expected '" + c + "'");
        }
        pos++;
    }

    private CommandSyntaxException error(String message) {
        String where = message + " at position " + pos + ": " + text.substring(Math.max(0, pos - 10), Math.min(text.length(), pos + 10));
        return new CommandSyntaxException(() -> where);
    }
}
