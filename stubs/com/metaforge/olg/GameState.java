package com.metaforge.olg;

import java.io.Serializable;

/**
 * Stand-in for the game server's game state type; this project only passes it on.
 */
public class GameState implements Serializable
{
   private static final long serialVersionUID = 1L;
}
