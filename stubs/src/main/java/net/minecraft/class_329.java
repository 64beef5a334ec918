// Stand-in for Minecraft's InGameHud (class_329): only what the mod calls; plain behaviour.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.client.main.Main;

/** The action bar text is shown to the console; the vanilla HUD is not drawn, mods draw theirs in render. */
public class class_329 {
    public void method_1758(class_2561 text, boolean tinted) { Main.show("actionbar", text.getString()); }  // setOverlayMessage

    /** Draws the HUD: Fabric's HudRenderCallback, which fires at the end of the game's HUD drawing. */
    public void method_1753(class_332 context, float tickDelta) {  // render
        HudRenderCallback.EVENT.invoker().onHudRender(context, tickDelta);
    }
}
