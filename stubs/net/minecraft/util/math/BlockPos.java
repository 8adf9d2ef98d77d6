// Stand-in for Minecraft's BlockPos: the block a tab completion points at.
package net.minecraft.util.math;

public class BlockPos {

}
