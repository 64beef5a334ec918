// Stand-in for Minecraft's MatrixStack (class_4587): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.addLast(new class_4665(new Matrix4f()));
    }

    public void method_22903() { stack.addLast(new class_4665(new Matrix4f(method_23760().positionMatrix))); }  // push
    public void method_22909() { stack.removeLast(); }  // pop
    public class_4587.class_4665 method_23760() { return stack.getLast(); }  // peek
    public void method_22904(double x, double y, double z) { method_46416((float) x, (float) y, (float) z); }  // translate
    public void method_46416(float x, float y, float z) { method_23760().positionMatrix.translate(x, y, z); }  // translate
    public void method_22905(float x, float y, float z) { method_23760().positionMatrix.scale(x, y, z); }  // scale
    public void method_22907(Quaternionf rotation) { method_23760().positionMatrix.rotate(rotation); }  // multiply

    /**
     * Holds only the position matrix, while the game's entry also carries a normal matrix that
     * push copies and rotate and scale update.
     */
    public static final class class_4665 {
        private final Matrix4f positionMatrix;

        class_4665(Matrix4f positionMatrix) {
            this.positionMatrix = positionMatrix;
        }

        public Matrix4f method_23761() { return positionMatrix; }  // getPositionMatrix
    }
}
