/*
 * Gives the simulacrum renderer an AzureLib entity pipeline context typed to the simulacrum
 * entity. It passes the pipeline straight to the base class and adds no behaviour.
 */
package com.midadex.realmwalker.client.render;

import com.midadex.realmwalker.entity.RealmwalkerSimulacrumEntity;

import mod.azure.azurelib.common.render.AzRendererPipeline;
import mod.azure.azurelib.common.render.entity.AzEntityRendererPipelineContext;

public class SimulacrumPipelineContext extends AzEntityRendererPipelineContext<RealmwalkerSimulacrumEntity> {
    public SimulacrumPipelineContext(AzRendererPipeline rendererPipeline) {
        super(rendererPipeline);
    }
}
