// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation: where a mob is heading.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;

public class PathNavigation {
    private Entity targetEntity;

    /** moveTo */
    public boolean m_5624_(Entity target, double speed) {
        this.targetEntity = target;
        return target != null;
    }

    /** stop */
    public void m_26573_() {
        targetEntity = null;
    }

    public boolean isInProgress() { return targetEntity != null; }
}
