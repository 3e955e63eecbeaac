/*
 * Declares updating a message template and finding the active template for a call response type.
 */
package app.calls.dao;

import com.bradevio.ixnelio.models.MessageTemplate;

/**
 * The message_templates DAO contract that MessageTemplateDao implements.
 */
public interface DaoInterface {
    void updateTemplate(MessageTemplate template);

    MessageTemplate findActiveByCallType(MessageTemplate.CallResponseType callType);
}
