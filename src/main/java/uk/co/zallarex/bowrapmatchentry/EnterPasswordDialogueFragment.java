package uk.co.zallarex.bowrapmatchentry;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class EnterPasswordDialogueFragment extends DialogFragment {

    private static final String ARGUMENT_USER_NAME = "ARGUMENT_USER_NAME";

    public static EnterPasswordDialogueFragment newInstance(String userName) {

        EnterPasswordDialogueFragment enterPasswordDialogueFragment = new EnterPasswordDialogueFragment();

        Bundle arguments = new Bundle();

        arguments.putString(ARGUMENT_USER_NAME, userName);

        enterPasswordDialogueFragment.setArguments(arguments);

        return enterPasswordDialogueFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Read the view associated with the dialogue.
        View promptView = LayoutInflater.from(getContext()).inflate(R.layout.password_prompt, null);

        // Instantiate an alert dialog builder.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // Set the dialogue view on the builder.
        alertDialogBuilder.setView(promptView);

        final EditText userInput = promptView.findViewById(R.id.editTextDialogueUserInput);

        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                ((MainActivity)getActivity()).doPasswordEntered(userInput.getText().toString());
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        });

        // Obtain a reference to the arguments specified in newInstance.
        final Bundle arguments = getArguments();

        StringBuilder promptMessage = new StringBuilder();

        // Determine whether this is an initial prompt or a re-prompt.
        if (!getTag().isEmpty())
            promptMessage.append("Password incorrect. Re-enter");
        else
            promptMessage.append("Enter");

        promptMessage.append(" password for ");

        // Append the user name argument if available.
        if (arguments != null) {
            promptMessage.append(arguments.getString(ARGUMENT_USER_NAME));
        }

        // Extract a reference to the text view within the builder.
        final TextView textViewPasswordPrompt = promptView.findViewById(R.id.textViewPasswordPrompt);

        // Set the required text.
        textViewPasswordPrompt.setText(promptMessage);

        // Generate the alert dialog from the builder.
        return alertDialogBuilder.create();
    }
}
