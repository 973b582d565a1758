/*
 * Record pairing a from-state, stimulus condition, target state and priority.
 */
package com.midadex.realmwalker.entity.brain;

import java.util.function.Predicate;

public record Transition(BrainState from, Predicate<AIStimulus> condition, BrainState to, int priority) {}
