package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for Minecraft's Block: one block for each item, with one state. */
public class Block {
    private static final Map<Item, Block> BY_ITEM = new HashMap<>();

    private final Item item;
    private final BlockState defaultState = new BlockState(this);

    private Block(Item item) {
        this.item = item;
    }

    /**
     * Every item gets a block; Minecraft returns air for non-block items.
     */
    public static Block byItem(Item item) {
        return BY_ITEM.computeIfAbsent(item, Block::new);
    }

    public Item asItem() {
        return item;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
