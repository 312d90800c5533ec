// Stand-in for Login with Amazon's com.amazon.identity.auth.device.utils.StageConfig (outside
// library): the process-wide service stage, PROD unless forced.
package com.amazon.identity.auth.device.utils;

import com.amazon.identity.auth.device.Stage;

public final class StageConfig {

    private static Stage stage = Stage.PROD;

    private StageConfig() {
    }

    public static synchronized Stage getStage() {
        return stage;
    }

    public static synchronized void setStage(Stage newStage) {
        stage = newStage;
    }
}
