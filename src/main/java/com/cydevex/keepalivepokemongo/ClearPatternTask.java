package com.cydevex.keepalivepokemongo;

/**
 * Clears the pattern view; needs PATTERN mode to have built it.
 */
class ClearPatternTask implements Runnable {
  final PokemonGoLauncherService service;

  ClearPatternTask(PokemonGoLauncherService service) {
    this.service = service;
  }

  @Override
  public void run() {
    this.service.patternView.clearPattern();
  }
}
