// Stand-in for Minecraft's StructurePlaceSettings: no settings are read here.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructurePlaceSettings {
}
