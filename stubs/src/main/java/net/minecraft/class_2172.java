// Stand-in for Minecraft's CommandSource (class_2172): only what the mod calls; plain behaviour.
package net.minecraft;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public interface class_2172 {
    boolean method_9259(int level);  // hasPermissionLevel

    /** Suggests the candidates that start with what has been typed of the word. */
    static CompletableFuture<Suggestions> method_9264(Stream<String> candidates, SuggestionsBuilder builder) {  // suggestMatching
        candidates.forEach(builder::suggest);
        return builder.buildFuture();
    }

    static CompletableFuture<Suggestions> method_9265(Iterable<String> candidates, SuggestionsBuilder builder) {  // suggestMatching
        candidates.forEach(builder::suggest);
        return builder.buildFuture();
    }
}
