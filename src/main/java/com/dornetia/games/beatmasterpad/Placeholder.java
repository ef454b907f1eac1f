/*
 * Declares an empty final class with no fields or methods.
 */
package com.dornetia.games.beatmasterpad;

public final class Placeholder {
}
