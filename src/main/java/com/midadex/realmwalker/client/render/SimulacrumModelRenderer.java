/*
 * Binds AzureLib's entity model renderer to the simulacrum entity type. It passes the given
 * pipeline to the superclass and adds no behaviour of its own.
 */
package com.midadex.realmwalker.client.render;

import com.midadex.realmwalker.entity.RealmwalkerSimulacrumEntity;

import mod.azure.azurelib.common.render.AzRendererPipeline;
import mod.azure.azurelib.common.render.entity.AzEntityModelRenderer;

public class SimulacrumModelRenderer extends AzEntityModelRenderer<RealmwalkerSimulacrumEntity> {
    public SimulacrumModelRenderer(AzRendererPipeline rendererPipeline) {
        super(rendererPipeline);
    }
}
