// Stand-in for Google Play Games' turn-based match: the project names the type only.
package com.google.android.gms.games.multiplayer.turnbased;

public interface TurnBasedMatch {
}
