package com.midadex.realmwalker.entity.brain;

/**
 * A named state of a brain's state machine.
 */
public interface BrainState {
    /**
     * Identifies this state within the state machine.
     */
    String id();

    /**
     * States are non-terminal unless an implementation overrides this.
     */
    default boolean isTerminal() {
        return false;
    }
}
