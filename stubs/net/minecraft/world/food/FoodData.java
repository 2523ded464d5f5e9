// Stand-in for Minecraft's FoodData (the game can't be had here): food level, saturation and exhaustion (every 4 exhaustion costs saturation, then food).
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5, exhaustionLevel;

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public void addExhaustion(float exhaustion) {
        exhaustionLevel = Math.min(exhaustionLevel + exhaustion, 40);
    }

    public void tick() {
        if (exhaustionLevel < 4) return;
        exhaustionLevel -= 4;
        if (saturationLevel > 0) saturationLevel = Math.max(saturationLevel - 1, 0);
        else foodLevel = Math.max(foodLevel - 1, 0);
    }
}
