// Stand-in for Brigadier's Message (the library can't be had here): plain, only what the stand-ins call.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
