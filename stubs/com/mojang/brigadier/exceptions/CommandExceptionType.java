// Stand-in for Brigadier's CommandExceptionType (the library can't be had here): a marker, as the stand-ins use it.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
