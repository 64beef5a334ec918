// Stand-in for Minecraft's PropertyDelegate (class_3913): only what the mod calls; plain behaviour.
package net.minecraft;

public interface class_3913 {
    int method_17390(int index);  // get
    void method_17391(int index, int value);  // set
    int method_17389();  // size
}
