// Stand-in for EMI's EmiIngredient: one or more stacks a recipe slot accepts.
package dev.emi.emi.api.stack;

public interface EmiIngredient {
}
