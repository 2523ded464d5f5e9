// Stand-in for Bromax Extras' ExtrasWeapon (the mod can't be had here): plain, only what the mod calls.
package com.bromax.bromaxextras.item;

import com.bromax.bromaxextras.tier.ModdedTier;
import com.bromax.bromaxmelees.weapon.IWeaponCategoryItem;
import com.bromax.bromaxmelees.weapon.WeaponCategory;
import com.bromax.bromaxmelees.weapon.WeaponProfile;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class ExtrasWeapon extends SwordItem implements IWeaponCategoryItem {
    static {
        NeoForge.EVENT_BUS.addListener(ExtrasWeapon::onIncomingDamage);
    }

    private final WeaponCategory category;
    private final ModdedTier tier;

    public ExtrasWeapon(WeaponCategory category, ModdedTier tier) {
        super(tier, new Properties().attributes(createAttributes(tier,
                tier.dps() * WeaponProfile.get(category).dpsModifier / WeaponProfile.get(category).speed - 1f,
                WeaponProfile.get(category).speed - 4f)));
        this.category = category;
        this.tier = tier;
    }

    public WeaponCategory getWeaponCategory() {
        return category;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        for (int i = 0; i < tier.bonusLines(); i++)
            tooltip.add(Component.translatable("tooltip.bmm_extras." + tier.prefix() + "bonus." + i).withStyle(ChatFormatting.GOLD));
    }

    private static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (event.getSource().getEntity() instanceof LivingEntity attacker && attacker == event.getSource().getDirectEntity()
                && attacker.getMainHandItem().getItem() instanceof ExtrasWeapon weapon) {
            event.setAmount(weapon.tier.modifyDamage(event.getEntity(), attacker, event.getAmount()));
        }
    }
}
