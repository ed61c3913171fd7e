/*
 * Carries no fields, so a receiver can learn only from its type.
 */
package com.taltalia.myeditor.router.community.publish;

public class PublishVideoDelEvent {

    public PublishVideoDelEvent() {
        super();
    }
}
