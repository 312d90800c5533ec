package app.user;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

/**
 * Clears the persisted 'to be' state once the registration request is delivered.
 */
final class RegisterSendListener implements ResultCallback
{
    final PushServiceController owner;
    private final PostDraft bizObject;
    
    RegisterSendListener(final PushServiceController owner, final PostDraft bizObject)
    {
        this.owner = owner;
        this.bizObject = bizObject;
    }
    
	@Override
	public void onResult(Object result, MessageStatus status, ApiException exception, int attemptCount)
	{
		if( status == MessageStatus.ERROR ) {
			// just keep 'to be' state in serialized storage
			
		}else if( status == MessageStatus.DELIVERED ) {
			// clear the 'to be' state if the registered service is still the current one
			if( bizObject.matches(owner.bizObject) ){
				// The draft flag is cleared only when the delivered registration matches the
				// current one.
				bizObject.clearDraft(); 
			}
            // another registration was made since this request
			if( bizObject != owner.bizObject && bizObject.matches(owner.bizObject) ) {
				owner.bizObject.clearDraft(); 
			}
			// Stores the object this request was built from, not necessarily the controller's
			// current one.
			owner.saveBizObject(bizObject); 
		}		
	}	
}
