/*
 * A button that drives a two-call exchange with the login service: a click asks for a validation
 * request string, a prompt shows it and reads a token, and the trimmed token is sent back. The
 * command given to the constructor runs only after the server accepts the token; a failure in
 * either call shows its message in an alert and stops the chain.
 */
package org.talend.gwttoolkit.client.db;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.talend.gwttoolkit.client.login.LoginService;

/**
 * Asks the server for a licence validation request, shows it, takes the token given back for it and hands it to the
 * server; the command runs once the token is accepted.
 */
public class GenerateValidationButton extends Button {

    public GenerateValidationButton(final Command onValidated) {
        super("Generate validation request");
        addSelectionListener(new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent ce) {
                LoginService.Util.getInstance().generateValidationRequest(new AsyncCallback<String>() {

                    public void onSuccess(String request) {
                        askToken(request, onValidated);
                    }

                    public void onFailure(Throwable caught) {
                        MessageBox.alert("Validation", caught.getMessage(), null);
                    }
                });
            }
        });
    }

    /**
     * The prompt is multi-line and shows the request inside its HTML message, above the token box.
     */
    private static void askToken(String request, final Command onValidated) {
        MessageBox.prompt("Validation", "Validation request: " + request + "<br/>Token:", true,
                new Listener<MessageBoxEvent>() {

                    public void handleEvent(MessageBoxEvent be) {
                        // Cancel, or a dialog closed without a value, ends here without contacting
                        // the server.
                        if (!Dialog.OK.equals(be.getButtonClicked().getItemId()) || be.getValue() == null) {
                            return;
                        }
                        // Trimming drops spaces or line breaks pasted around the token.
                        LoginService.Util.getInstance().setNewToken(be.getValue().trim(), new AsyncCallback<Void>() {

                            public void onSuccess(Void result) {
                                onValidated.execute();
                            }

                            public void onFailure(Throwable caught) {
                                MessageBox.alert("Validation", caught.getMessage(), null);
                            }
                        });
                    }
                });
    }
}
