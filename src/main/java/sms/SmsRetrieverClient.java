/*
 * Passes the connected SmsRetrieverService up to BaseClient and adds nothing else.
 */
package sms;

import common.BaseClient;

/** The connected client of the SMS retriever service. */
public final class SmsRetrieverClient extends BaseClient {
    public SmsRetrieverClient(SmsRetrieverService service) {
        super(service);
    }
}
