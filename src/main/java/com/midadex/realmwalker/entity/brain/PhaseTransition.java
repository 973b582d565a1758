package com.midadex.realmwalker.entity.brain;

import java.util.List;

/**
 * Entered once when the mob's health fraction falls to or below healthThreshold: the brain switches to stance
 * and runs onEnter. The two transition lists belong to that phase.
 */
public record PhaseTransition(float healthThreshold, BrainState stance, List<Transition> stanceTransitions,
                              List<Transition> combatStateTransitions, Runnable onEnter) {}
