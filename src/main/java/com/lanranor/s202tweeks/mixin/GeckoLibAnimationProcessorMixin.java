package com.lanranor.s202tweeks.mixin;

import com.lanranor.s202tweeks.S202TweeksConfig;
import com.mojang.logging.LogUtils;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.Level;
import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Suppresses GeckoLib's repeated errors from AnimationProcessor.buildAnimationQueue(), keeping one
 * warning per distinct message per session.
 *
 * Two redirects on the two log calls in buildAnimationQueue: the log call is replaced by a warning
 * the first time each distinct message shows up, and the stack trace print is replaced by a one-line
 * warning with the exception's message the first time each distinct message shows up. Nothing
 * repeats. Toggleable via geckolibSpamGuard; when it is off, both calls behave as before.
 */
@Pseudo
@Mixin(targets = "software.bernie.geckolib.animation.AnimationProcessor", remap = false)
public abstract class GeckoLibAnimationProcessorMixin {

    private static final Logger S202$LOGGER = LogUtils.getLogger();
    /**
     * Shared by both redirects and never cleared: each key warns at most once per JVM session, and
     * add is atomic, so only one caller logs it.
     */
    private static final Set<String> S202$SEEN = ConcurrentHashMap.newKeySet();

    @Redirect(method = "buildAnimationQueue", remap = false,
            at = @At(value = "INVOKE",
                    target = "Lorg/apache/logging/log4j/Logger;log(Lorg/apache/logging/log4j/Level;Ljava/lang/String;)V"))
    private void s202tweeks$dedupeLog(org.apache.logging.log4j.Logger logger, Level level, String message) {
        // Read on every call; messages seen while the guard is off are not recorded.
        if (!S202TweeksConfig.geckolibSpamGuard) {
            logger.log(level, message);
        } else if (S202$SEEN.add(message)) {
            // The original level is dropped; the first occurrence is logged as a warning.
            S202$LOGGER.warn("[202Tweeks] GeckoLib: {} (repeats of this message are suppressed)", message);
        }
    }

    @Redirect(method = "buildAnimationQueue", remap = false,
            at = @At(value = "INVOKE", target = "Ljava/lang/RuntimeException;printStackTrace()V"))
    private void s202tweeks$dedupeStackTrace(RuntimeException exception) {
        if (!S202TweeksConfig.geckolibSpamGuard) {
            exception.printStackTrace();
        } else if (S202$SEEN.add("trace:" + exception.getMessage())) {
            S202$LOGGER.warn("[202Tweeks] GeckoLib cause: {}", exception.getMessage());
        }
    }
}
