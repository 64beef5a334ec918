// Stand-in for Minecraft's ActionResult (class_1269): only what the mod calls; plain behaviour.
package net.minecraft;

public enum class_1269 {
    field_5812,  // SUCCESS
    field_21466,  // CONSUME
    field_33562,  // CONSUME_PARTIAL
    field_5811,  // PASS
    field_5814;  // FAIL

    /** SUCCESS, CONSUME and CONSUME_PARTIAL: the action happened. */
    public boolean method_23665() { return this == field_5812 || this == field_21466 || this == field_33562; }  // isAccepted
}
