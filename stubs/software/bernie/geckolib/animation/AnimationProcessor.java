// Stand-in for GeckoLib's AnimationProcessor (the mod can't be had here): plain, only what the mod's mixin targets.
package software.bernie.geckolib.animation;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AnimationProcessor {
    private static final Logger LOGGER = LogManager.getLogger("GeckoLib");
    private final String model;
    private final Set<String> animations;

    public AnimationProcessor(String model, Set<String> animations) {
        this.model = model;
        this.animations = animations;
    }

    /**
     * Takes plain names checked against a fixed set, unlike GeckoLib, whose method takes an
     * animatable and a RawAnimation and returns queued animations.
     */
    public Queue<String> buildAnimationQueue(List<String> stages) {
        Queue<String> queue = new ArrayDeque<>();
        for (String name : stages) {
            if (animations.contains(name)) {
                queue.add(name);
                continue;
            }
            LOGGER.log(Level.ERROR, "Unable to find animation: " + name + " for " + model);
            RuntimeException e = new RuntimeException("Could not find animation " + name + " in " + model);
            e.printStackTrace();
        }
        return queue;
    }
}
