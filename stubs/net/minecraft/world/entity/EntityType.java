// Stand-in for Minecraft's net.minecraft.world.entity.EntityType: the vanilla types the floor table uses,
// each making its mob.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Husk and drowned are built as plain Zombies, stray and wither skeleton as AbstractSkeletons, and
 * the six others besides vex as plain Monsters; Minecraft has its own class for each.
 */
public class EntityType<T extends Entity> {
    /** ZOMBIE */
    public static final EntityType<Zombie> f_20501_ = register("zombie", Zombie::new);
    /** HUSK */
    public static final EntityType<Zombie> f_20458_ = register("husk", Zombie::new);
    /** DROWNED */
    public static final EntityType<Zombie> f_20562_ = register("drowned", Zombie::new);
    /** SKELETON */
    public static final EntityType<AbstractSkeleton> f_20524_ = register("skeleton", AbstractSkeleton::new);
    /** STRAY */
    public static final EntityType<AbstractSkeleton> f_20481_ = register("stray", AbstractSkeleton::new);
    /** WITHER_SKELETON */
    public static final EntityType<AbstractSkeleton> f_20497_ = register("wither_skeleton", AbstractSkeleton::new);
    /** VINDICATOR */
    public static final EntityType<Monster> f_20493_ = register("vindicator", Monster::new);
    /** PILLAGER */
    public static final EntityType<Monster> f_20513_ = register("pillager", Monster::new);
    /** WITCH */
    public static final EntityType<Monster> f_20495_ = register("witch", Monster::new);
    /** ENDERMAN */
    public static final EntityType<Monster> f_20566_ = register("enderman", Monster::new);
    /** EVOKER */
    public static final EntityType<Monster> f_20568_ = register("evoker", Monster::new);
    /** WARDEN */
    public static final EntityType<Monster> f_217015_ = register("warden", Monster::new);
    public static final EntityType<Vex> VEX = register("vex", Vex::new);

    private final BiFunction<EntityType<T>, Level, T> factory;

    private EntityType(BiFunction<EntityType<T>, Level, T> factory) {
        this.factory = factory;
    }

    public static void bootstrap() {}

    private static <T extends Entity> EntityType<T> register(String name, BiFunction<EntityType<T>, Level, T> factory) {
        EntityType<T> type = new EntityType<>(factory);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", name), type);
        return type;
    }

    /** create */
    public T m_20615_(Level level) { return factory.apply(this, level); }

    /**
     * Gives the registry name, such as minecraft:zombie, whereas Minecraft's EntityType answers
     * its description id.
     */
    @Override
    public String toString() { return String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(this)); }
}
