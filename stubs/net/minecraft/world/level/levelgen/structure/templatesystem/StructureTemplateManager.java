// Stand-in for Minecraft's StructureTemplateManager: a template exists when data/<ns>/structures/<path>.nbt
// is among the server's resources.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    private final ClassLoader resources;

    public StructureTemplateManager(ClassLoader resources) {
        this.resources = resources;
    }

    /** get */
    public Optional<StructureTemplate> m_230407_(ResourceLocation id) {
        String path = "data/" + id.getNamespace() + "/structures/" + id.getPath() + ".nbt";
        return resources.getResource(path) == null ? Optional.empty() : Optional.of(new StructureTemplate(id));
    }
}
