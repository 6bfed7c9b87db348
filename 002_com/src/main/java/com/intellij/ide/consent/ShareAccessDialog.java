/*
 * Builds and runs a DialogWrapper dialog around a ConsentPanel for one client session. The
 * constructors work out a seed, pick a title, store the Connection, ClientSession and
 * ActionProvider, disable cancel and end with a reflected setup call, while the overridden init,
 * createCenterPanel and createSouthPanel build the content once DialogWrapper initialises. Most
 * steps resolve their target through app.reflect.ReflectionCache.getMethod or getField, keyed by a
 * long constant and the method's seed, then invoke it, unwrap InvocationTargetException and
 * rethrow through sneakyThrow. OK, cancel and the consent panel's confirm callback each call a
 * reflected instance method with a derived seed and a close code, 0 for OK and confirm and 1 for
 * cancel, and confirmAndClose uses FlowState.current() and session checks to choose which calls
 * run before close(code). Labels come from decryptString, which decodes entries of a 13-slot table
 * unpacked by the static initialiser and caches each result.
 */
package com.intellij.ide.consent;

import com.intellij.ide.share.common.SessionState;
import com.intellij.ide.consent.Connection;
import com.intellij.ide.share.consent.ui.ConsentPanel;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.components.JBBox;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the three collaborators passed to the long constructor; the other methods mostly reach
 * fields and behaviour through ReflectionCache lookups instead of direct calls or field reads.
 */
public class ShareAccessDialog extends DialogWrapper {

    /**
     * The Connection given to the constructor, assigned once and never reassigned.
     */
    private final Connection model;
    /**
     * Despite its name this holds the ClientSession, not the Connection; it is final and set in
     * the long constructor.
     */
    final private ClientSession connection;
    /**
     * ActionProvider supplied by the caller; the short constructor passes a new
     * SessionActionProvider built from the same session.
     */
    final private ActionProvider myRemote;

    /**
     * Splits seed, XORed with a fixed constant, into the bits above the lowest 16 (>>> 16) and the
     * lowest 16 bits (<< 48 >>> 48, cast to char), the two parts the long constructor takes and
     * then joins again. For a 48-bit value 0x123456789ABC the parts are 0x12345678 and 0x9ABC. The
     * SessionActionProvider gets its own split value from a second constant plus the same
     * clientSession, so the dialog and its provider share one session object.
     */
    ShareAccessDialog(long seed, Connection connection, ClientSession clientSession) {
        this(connection, (seed ^ 0x5464fe9198e5L) >>> 16, clientSession,
                (char) (int) ((seed ^ 0x5464fe9198e5L) << 48 >>> 48),
                new SessionActionProvider((seed ^ 0x2f7a84d31470L) >>> 16,
                        (char) (int) ((seed ^ 0x2f7a84d31470L) << 48 >>> 48), clientSession));
    }

    ShareAccessDialog(Connection connection, long seedHigh, ClientSession clientSession, char seedLow,
            ActionProvider remote) {
        // super(true) is DialogWrapper's canBeParent constructor, so other dialogs may use this
        // one as their parent; Java requires it as the first statement.
        super(true);
        try {
            // Joins the split seed again: seedHigh shifted up 16 bits, OR the 16-bit low part.
            // With seedHigh 0x12345678 and seedLow 0x9ABC this gives 0x123456789ABC; char is
            // unsigned, so the << 48 >>> 48 mask leaves seedLow unchanged.
            long seed = seedHigh << 16 | (long) seedLow << 48 >>> 48;
            // Each XOR with a fixed constant gives a separate seed for one later call, all from
            // the same joined value.
            long selectorSeed = seed ^ 0x4ba75e519250L;
            long titleSeed = seed ^ 0x28e296b2f560L;
            // packArgs gathers the values into the Object array that Method.invoke receives as the
            // call's arguments.
            Object[] selectorArgs = app.reflect.ReflectionCache.packArgs(selectorSeed);
            // Looked up by a constant key together with the joined seed and invoked statically;
            // its return value is the receiver of the boolean check that follows.
            Method selectorMethod = app.reflect.ReflectionCache.getMethod(-3412604237344609056L, seed);
            Object selector;
            try {
                selector = selectorMethod.invoke(null, selectorArgs);
            } catch (InvocationTargetException e) {
                // Unwrapping the InvocationTargetException lets the outer catch rethrow the called
                // method's own exception rather than the reflection wrapper; the same pattern
                // follows each reflected invoke in this class.
                throw e.getTargetException();
            }
            Object[] conditionArgs = app.reflect.ReflectionCache.packArgs();
            Method conditionMethod = app.reflect.ReflectionCache.getMethod(-3191092776900994049L, seed);
            boolean useFirstTitle;
            try {
                // Unboxing the result means a null return throws NullPointerException here; true
                // picks the first decoded title entry, false the second.
                useFirstTitle = (Boolean) conditionMethod.invoke(selector, conditionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String title;
            if (useFirstTitle) {
                // decryptString decodes one table entry, which goes with titleSeed and an empty
                // argument array to a static method whose String result becomes the title.
                Object[] titleArgs = app.reflect.ReflectionCache.packArgs(decryptString(542236590 + (char) -31079,
                        -542236590 - 21034, (int) seed), titleSeed, new Object[0]);
                // Both branches use the same method key and seed and differ only in the decoded
                // entry they pass.
                Method titleMethod = app.reflect.ReflectionCache.getMethod(-3408378101093960923L, seed);
                try {
                    title = (String) titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object[] titleArgs = app.reflect.ReflectionCache.packArgs(decryptString(542236590 + (char) -31080,
                        -542236590 - 32005, (int) seed), titleSeed, new Object[0]);
                Method titleMethod = app.reflect.ReflectionCache.getMethod(-3408378101093960923L, seed);
                try {
                    title = (String) titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The title is set from whichever branch ran; no field is read before this point.
            setTitle(title);
            // The final fields are assigned before the setup call below, so any reflected code
            // that reads them during setup sees the constructor's arguments.
            this.model = connection;
            this.connection = clientSession;
            this.myRemote = remote;
            // Cancel is disabled from the start, and init later also hides the button for this
            // action.
            getCancelAction().setEnabled(false);
            Object[] setupArgs = app.reflect.ReflectionCache.packArgs();
            // A no-argument instance method on this is invoked as the last constructor step, once
            // title, fields and cancel state are in place.
            Method setupMethod = app.reflect.ReflectionCache.getMethod(-3191639681139445655L, seed);
            try {
                setupMethod.invoke(this, setupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // The reflective overrides and helpers wrap their bodies this way, so exceptions from
            // lookups or from the invoked methods reach the caller as they are, without being
            // declared.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected void init() {
        try {
            // Fixed seed for this method; listenerSeed is derived from it by XOR for the
            // registration call.
            long seed = 43781979103478L;
            long listenerSeed = seed ^ 0x389510b34bf9L;
            // super.init() runs first because DialogWrapper creates the buttons and panels there,
            // calling createCenterPanel and createSouthPanel; getButton below needs the cancel
            // button it creates.
            super.init();
            // An instance field read by reflection supplies the object the listener is registered
            // on.
            Object target = app.reflect.ReflectionCache.getField(-2119216563117718296L, seed).get(this);
            // Arguments are a static field value, updateOKButtonText as a Consumer<Boolean> and
            // the derived seed; the Boolean that the target passes back decides the OK button's
            // label.
            Object[] listenerArgs = app.reflect.ReflectionCache.packArgs(
                    app.reflect.ReflectionCache.getField(-2120378732056291535L, seed).get(null),
                    (Consumer<Boolean>) this::updateOKButtonText, listenerSeed);
            // The registration method is resolved by key and seed and invoked on the field value
            // read above, not on this.
            Method listenerMethod = app.reflect.ReflectionCache.getMethod(-2120941625295085739L, seed);
            try {
                listenerMethod.invoke(target, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The cancel button is hidden as well, so the control is neither enabled nor visible.
            getButton(getCancelAction()).setVisible(false);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void show() {
        try {
            // Fixed seed; the static call below receives an instance field value and a seed
            // derived from it by XOR.
            long seed = 32662601220146L;
            Object[] showArgs = app.reflect.ReflectionCache.packArgs(
                    app.reflect.ReflectionCache.getField(4778588731071188051L, seed).get(this),
                    seed ^ 0x5f5dd74635a8L);
            // This static call runs before super.show(), so its effect is in place before
            // DialogWrapper displays the dialog.
            Method showMethod = app.reflect.ReflectionCache.getMethod(4780414801482974043L, seed);
            try {
                showMethod.invoke(null, showArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // DialogWrapper's own show runs only after the reflected call returns without
            // throwing; an exception skips it.
            super.show();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @Nullable
    protected Border createContentPaneBorder() {
        // Returning null drops the content pane border; when createSouthPanel rebuilds its panel
        // it sets createDefaultBorder on that panel instead.
        return null;
    }

    @Override
    public void doCancelAction() {
        try {
            // Routes cancel through a reflected instance method with a derived seed and code 1;
            // DialogWrapper's default cancel handling is not called here.
            long seed = 21037650509030L;
            // The second packed argument is the close code: 1 here, 0 in doOKAction and onConfirm.
            Object[] closeArgs = app.reflect.ReflectionCache.packArgs(seed ^ 0x9b825291533L, 1);
            Method closeMethod = app.reflect.ReflectionCache.getMethod(9115776910871903505L, seed);
            try {
                closeMethod.invoke(this, closeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected void doOKAction() {
        try {
            long seed = 8757858039066L;
            // Same routing as doCancelAction but with code 0; super.doOKAction is not called, so
            // closing depends on the reflected method.
            Object[] closeArgs = app.reflect.ReflectionCache.packArgs(seed ^ 0x1d6d09821ccfL, 0);
            Method closeMethod = app.reflect.ReflectionCache.getMethod(8610225085821826285L, seed);
            try {
                closeMethod.invoke(this, closeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected @NotNull JPanel createSouthPanel(
            @NotNull List<? extends JButton> firstPartButtons,
            @NotNull List<? extends JButton> secondPartButtons,
            boolean showHelpButton
    ) {
        try {
            // Fixed seed; consentSeed goes to the consent component call and actionSeed to the
            // ActionPanel constructor.
            long seed = 124407863157151L;
            long consentSeed = seed ^ 0x2a50e1d6d022L;
            long actionSeed = seed ^ 0x3200ace5f66bL;
            // Read once before the loop; a null state stops the button loop after its first
            // button.
            String state = FlowState.current();

            // DialogWrapper's own south panel is built first; it is either returned without the
            // rebuild or emptied and refilled below.
            final JPanel panel = super.createSouthPanel(firstPartButtons, secondPartButtons, showHelpButton);

            // Horizontal row holding the consent component, a 20-pixel strut, then the buttons
            // from secondPartButtons in iteration order.
            JBBox bottomPanel = JBBox.createHorizontalBox();
            Object[] consentArgs = app.reflect.ReflectionCache.packArgs(consentSeed);
            Method consentMethod = app.reflect.ReflectionCache.getMethod(-6629636701354980449L, seed);
            JComponent consentComponent;
            try {
                // An instance method on this that takes the consent seed supplies the component
                // placed at the left of the row; the cast requires it to return a JComponent.
                consentComponent = (JComponent) consentMethod.invoke(this, consentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            bottomPanel.add(consentComponent);

            // Fixed 20-pixel gap between the consent component and the first button.
            bottomPanel.add(Box.createHorizontalStrut(20));

            Object[] iteratorArgs = app.reflect.ReflectionCache.packArgs();
            Method iteratorMethod = app.reflect.ReflectionCache.getMethod(-6860890499865002471L, seed);
            Iterator iterator;
            try {
                // A reflected no-argument method on secondPartButtons yields an Iterator, which
                // the loop steps through with two more reflected calls whose results are used as a
                // boolean and as the next element.
                iterator = (Iterator) iteratorMethod.invoke(secondPartButtons, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Runs until the boolean call returns false or, with a null state, after the first
            // element.
            while (true) {
                Object[] hasNextArgs = app.reflect.ReflectionCache.packArgs();
                Method hasNextMethod = app.reflect.ReflectionCache.getMethod(-6860459137285034120L, seed);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // When the iterator is exhausted the south panel is cleared and refilled with an
                // ActionPanel and the button row, each added under a decoded constraint string,
                // and given the default border. With an empty list this happens at once and the
                // row holds only the consent component and the strut.
                if (!hasNext) {
                    panel.removeAll();
                    // The ActionPanel gets actionSeed and a Connection read from an instance field
                    // of this by reflection.
                    panel.add(new ActionPanel(actionSeed,
                            (Connection) app.reflect.ReflectionCache.getField(-6629772301857667711L, seed).get(this)),
                            decryptString(159512190 + 8079, 159512190 + 18935, (int) seed));
                    panel.add(bottomPanel, decryptString(159512190 + 8078, 159512190 + 15964, (int) seed));
                    // createDefaultBorder is DialogWrapper's standard border, applied here because
                    // createContentPaneBorder returns null.
                    panel.setBorder(createDefaultBorder());
                    break;
                }
                Object[] nextArgs = app.reflect.ReflectionCache.packArgs();
                Method nextMethod = app.reflect.ReflectionCache.getMethod(-6860475042810194935L, seed);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The cast fails with ClassCastException if the list holds anything other than a
                // JButton.
                JButton jButton = (JButton) next;
                // Adding a JButton to bottomPanel moves it out of any container it was in, since a
                // Swing component has only one parent.
                bottomPanel.add(jButton);
                // With no FlowState the loop ends after the first button and never reaches the
                // rebuild branch, so the panel from super.createSouthPanel is returned without the
                // rebuild and minus the button just moved; that button and the consent component
                // stay in bottomPanel, which is added nowhere.
                if (state == null) {
                    break;
                }
            }

            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @Nullable
    protected JComponent createCenterPanel() {
        try {
            // Fixed seed for this method; the static call gets three instance fields plus one
            // value derived from it.
            long seed = 110402516138780L;
            Object[] panelArgs = app.reflect.ReflectionCache.packArgs(
                    app.reflect.ReflectionCache.getField(-5080829508212171006L, seed).get(this),
                    app.reflect.ReflectionCache.getField(-5080468299304585347L, seed).get(this),
                    app.reflect.ReflectionCache.getField(-5081375950608911266L, seed).get(this),
                    seed ^ 0x25b35eb6236cL);
            // Three instance fields read by reflection and the derived seed go to a static method;
            // its result, cast to JPanel, becomes the dialog's center component.
            Method panelMethod = app.reflect.ReflectionCache.getMethod(-5081463928281914104L, seed);
            try {
                return (JPanel) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private JComponent createConsentPanel(long seed) {
        try {
            // Four seeds are derived by XOR; panelSeed is then split into a high part (>>> 16) and
            // a low 16-bit part, the same split the short constructor uses.
            long resultSeed = seed ^ 0x227e66aae626L;
            long confirmSeed = seed ^ 0x717960c06f67L;
            long panelSeed = seed ^ 0x91d9a81c385L;
            long panelSeedHigh = panelSeed >>> 16;
            int panelSeedLow = (int) (panelSeed << 48 >>> 48);
            long settingsSeed = seed ^ 0x5cb17b9f4354L;
            // An instance field value is the receiver of the first call, which takes resultSeed
            // and a static field value and returns the NotificationResult the panel is built from.
            Object modelValue = app.reflect.ReflectionCache.getField(8348683492889597347L, seed).get(this);
            Object[] resultArgs = app.reflect.ReflectionCache.packArgs(resultSeed,
                    app.reflect.ReflectionCache.getField(8347645558180629684L, seed).get(null));
            Method resultMethod = app.reflect.ReflectionCache.getMethod(8347738112065715142L, seed);
            Object resultValue;
            try {
                resultValue = resultMethod.invoke(modelValue, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The cast fails with ClassCastException if the call returns another type.
            NotificationResult notificationResult = (NotificationResult) resultValue;
            // Registers createConfirmTask as a Supplier<Runnable> on the NotificationResult
            // together with a static field value and confirmSeed; each get() returns a Runnable
            // bound to this dialog that runs onConfirm.
            Object[] confirmArgs = app.reflect.ReflectionCache.packArgs(
                    app.reflect.ReflectionCache.getField(8347619220940845308L, seed).get(null), confirmSeed,
                    (Supplier<Runnable>) this::createConfirmTask);
            Method confirmMethod = app.reflect.ReflectionCache.getMethod(8348360651408348529L, seed);
            try {
                confirmMethod.invoke(notificationResult, confirmArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The callback is registered on the result before the panel is created from it; the
            // split seed goes in as a long high part and a char low part.
            Object[] panelArgs = app.reflect.ReflectionCache.packArgs(notificationResult, panelSeedHigh,
                    (char) panelSeedLow);
            Method panelMethod = app.reflect.ReflectionCache.getMethod(8348297136814173443L, seed);
            final ConsentPanel result;
            try {
                // The static method's result must be a ConsentPanel, or the cast throws.
                result = (ConsentPanel) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // persistSettings is attached to the new panel as a Runnable with settingsSeed; the
            // panel is returned only after this registration.
            Object[] settingsArgs = app.reflect.ReflectionCache.packArgs(settingsSeed, (Runnable) this::persistSettings);
            Method settingsMethod = app.reflect.ReflectionCache.getMethod(8348525432358576101L, seed);
            try {
                settingsMethod.invoke(result, settingsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void confirmAndClose(long seed, int code) {
        try {
            // Seeds for the calls below; approvalSeed and notifySeed are each split into a high
            // part and a 16-bit low part, as the constructor does.
            long modelSeed = seed ^ 0x63916187fe4eL;
            long approvalSeed = seed ^ 0x6cc06e66de6aL;
            long approvalSeedHigh = approvalSeed >>> 16;
            int approvalSeedLow = (int) (approvalSeed << 48 >>> 48);
            long guestSeed = seed ^ 0x2c4902ef96aeL;
            long notifySeed = seed ^ 0x5a42e594bc59L;
            long notifySeedHigh = notifySeed >>> 16;
            int notifySeedLow = (int) (notifySeed << 48 >>> 48);
            long triggerSeed = seed ^ 0x505e86607eebL;
            long finishSeed = seed ^ 0x135709a7ea30L;
            // A null FlowState skips the confirmation check and leads straight to the notify
            // branch.
            String state = FlowState.current();
            boolean skipConfirmation = state == null;
            if (!skipConfirmation) {
                // The check and the state query below use the same method key on the same model
                // field and differ only in the static field passed; a true result here also skips
                // confirmation.
                Object modelValue = app.reflect.ReflectionCache.getField(7760892414880320971L, seed).get(this);
                Object[] checkArgs = app.reflect.ReflectionCache.packArgs(modelSeed,
                        app.reflect.ReflectionCache.getField(7760225031031119378L, seed).get(null));
                Method checkMethod = app.reflect.ReflectionCache.getMethod(7760087513842557870L, seed);
                Object checked;
                try {
                    checked = checkMethod.invoke(modelValue, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                skipConfirmation = (Boolean) checked;
            }
            // Skipped confirmation: query the model for a SessionState, pass the session, the kind
            // value, that state and the split notify seed to a static notify method, then fall
            // through to the finish call and close.
            if (skipConfirmation) {
                Object sessionValue = app.reflect.ReflectionCache.getField(7761938619523589556L, seed).get(this);
                // The kind value comes from a static field and is passed unchanged to the notify
                // method.
                Object kind = app.reflect.ReflectionCache.getField(7748284551117007057L, seed).get(null);
                Object modelValue = app.reflect.ReflectionCache.getField(7760892414880320971L, seed).get(this);
                Object[] stateArgs = app.reflect.ReflectionCache.packArgs(modelSeed,
                        app.reflect.ReflectionCache.getField(7759725534436046864L, seed).get(null));
                Method stateMethod = app.reflect.ReflectionCache.getMethod(7760087513842557870L, seed);
                Object sessionState;
                try {
                    sessionState = stateMethod.invoke(modelValue, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] notifyArgs = app.reflect.ReflectionCache.packArgs(sessionValue, notifySeedHigh, kind,
                        (SessionState) sessionState, (char) notifySeedLow);
                Method notifyMethod = app.reflect.ReflectionCache.getMethod(7761661608874527472L, seed);
                try {
                    notifyMethod.invoke(null, notifyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                // Otherwise a static approval call gets the split approval seed, the session field
                // and the dialog's root pane, and returns a boolean.
                Object[] approvalArgs = app.reflect.ReflectionCache.packArgs(approvalSeedHigh,
                        app.reflect.ReflectionCache.getField(7761938619523589556L, seed).get(this),
                        (char) approvalSeedLow, getRootPane());
                Method approvalMethod = app.reflect.ReflectionCache.getMethod(7760131606247599663L, seed);
                boolean approved;
                try {
                    approved = (Boolean) approvalMethod.invoke(null, approvalArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A false answer returns with the dialog still open; neither notify, finish nor
                // close runs.
                if (!approved) {
                    return;
                }
                ClientSession session = (ClientSession) app.reflect.ReflectionCache.getField(7761938619523589556L,
                        seed).get(this);
                // A negative seed closes right after approval and skips the guest check, the
                // notifications and the finish call.
                if (seed < 0L) {
                    close(code);
                    return;
                }
                Object[] guestArgs = app.reflect.ReflectionCache.packArgs(guestSeed);
                Method guestMethod = app.reflect.ReflectionCache.getMethod(7761855626578536507L, seed);
                boolean guest;
                try {
                    // A reflected boolean query on the session with guestSeed chooses between the
                    // notify path and the trigger path.
                    guest = (Boolean) guestMethod.invoke(session, guestArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Same SessionState query and notify call as the skipped-confirmation branch, then
                // on to finish and close.
                if (guest) {
                    Object sessionValue = app.reflect.ReflectionCache.getField(7761938619523589556L, seed).get(this);
                    Object kind = app.reflect.ReflectionCache.getField(7748284551117007057L, seed).get(null);
                    Object modelValue = app.reflect.ReflectionCache.getField(7760892414880320971L, seed).get(this);
                    Object[] stateArgs = app.reflect.ReflectionCache.packArgs(modelSeed,
                            app.reflect.ReflectionCache.getField(7759725534436046864L, seed).get(null));
                    Method stateMethod = app.reflect.ReflectionCache.getMethod(7760087513842557870L, seed);
                    Object sessionState;
                    try {
                        sessionState = stateMethod.invoke(modelValue, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] notifyArgs = app.reflect.ReflectionCache.packArgs(sessionValue, notifySeedHigh, kind,
                            (SessionState) sessionState, (char) notifySeedLow);
                    Method notifyMethod = app.reflect.ReflectionCache.getMethod(7761661608874527472L, seed);
                    try {
                        notifyMethod.invoke(null, notifyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    session = (ClientSession) app.reflect.ReflectionCache.getField(7761938619523589556L, seed)
                            .get(this);
                    // Non-guest path: a static call gets the session, triggerSeed and the kind
                    // static field.
                    Object[] triggerArgs = app.reflect.ReflectionCache.packArgs(session, triggerSeed,
                            app.reflect.ReflectionCache.getField(7748284551117007057L, seed).get(null));
                    Method triggerMethod = app.reflect.ReflectionCache.getMethod(7760043384860625502L, seed);
                    try {
                        triggerMethod.invoke(null, triggerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Seed is already known to be non-negative here, so this shortcut fires only
                    // for a seed of zero, and it skips the finish call.
                    if (seed <= 0L) {
                        close(code);
                        return;
                    }
                }
            }
            // The skip branch, the guest branch and the non-guest branch with a positive seed all
            // end here: a static finish call gets finishSeed and the session.
            Object[] finishArgs = app.reflect.ReflectionCache.packArgs(finishSeed,
                    app.reflect.ReflectionCache.getField(7761938619523589556L, seed).get(this));
            Method finishMethod = app.reflect.ReflectionCache.getMethod(7761551083543064548L, seed);
            try {
                finishMethod.invoke(null, finishArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // close(code) is DialogWrapper's close with the code passed in, which is used as the
            // dialog's exit code.
            close(code);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void persistSettings() {
        try {
            long seed = 48059569425030L;
            // Seeds for the three calls; ownerSeed is split into a high part and a 16-bit low part
            // for the first one.
            long ownerSeed = seed ^ 0x494cfc21aa29L;
            long ownerSeedHigh = ownerSeed >>> 16;
            int ownerSeedLow = (int) (ownerSeed << 48 >>> 48);
            long valueSeed = seed ^ 0x60c176c1c6dbL;
            long acceptSeed = seed ^ 0x549b5c91112L;
            Object[] ownerArgs = app.reflect.ReflectionCache.packArgs(ownerSeedHigh, (char) ownerSeedLow);
            Method ownerMethod = app.reflect.ReflectionCache.getMethod(5413507850144551044L, seed);
            Object consentOptions;
            try {
                // A static call with the split owner seed returns the object that receives the key
                // and value below.
                consentOptions = ownerMethod.invoke(null, ownerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The key is a static field value, passed unchanged to the final call.
            Object key = app.reflect.ReflectionCache.getField(5247923440826960770L, seed).get(null);
            // The value is computed by a static method from an instance field of this and
            // valueSeed, so it reflects the dialog's state at the moment the panel runs this
            // Runnable.
            Object[] valueArgs = app.reflect.ReflectionCache.packArgs(
                    app.reflect.ReflectionCache.getField(5253180306095156888L, seed).get(this), valueSeed);
            Method valueMethod = app.reflect.ReflectionCache.getMethod(5252635601932506670L, seed);
            Object value;
            try {
                value = valueMethod.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] acceptArgs = app.reflect.ReflectionCache.packArgs(key, value, acceptSeed);
            Method acceptMethod = app.reflect.ReflectionCache.getMethod(5252744905478835328L, seed);
            try {
                // Key, value and acceptSeed are handed to a method on the object from the first
                // call; nothing is returned or kept here.
                acceptMethod.invoke(consentOptions, acceptArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Supplier target for the consent panel's confirm hook; each call returns a method reference
     * bound to this dialog.
     */
    private Runnable createConfirmTask() {
        return this::onConfirm;
    }

    private void onConfirm() {
        try {
            long seed = 52857412416398L;
            // Closes with code 0, the code doOKAction uses, through a reflected instance method
            // with a derived seed.
            Object[] closeArgs = app.reflect.ReflectionCache.packArgs(seed ^ 0x2a88c3cc1a5bL, 0);
            Method closeMethod = app.reflect.ReflectionCache.getMethod(8208265507806065273L, seed);
            try {
                closeMethod.invoke(this, closeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void updateOKButtonText(Boolean aBoolean) {
        try {
            // Fixed seed; the three derived values go to the guest query and to the two label
            // sources.
            long seed = 47740231540158L;
            long guestSeed = seed ^ 0x1db871e322c5L;
            long textSeed = seed ^ 0x1c952a95f909L;
            long sessionTextSeed = seed ^ 0x10f4ce3902feL;
            String state = FlowState.current();
            String title;
            // Unboxing aBoolean throws NullPointerException on null. Cases: true gives the decoded
            // text; false with no FlowState gives the session text; false with a FlowState asks
            // the session, and a true answer there switches to the decoded text.
            boolean useResourceText = aBoolean;
            if (state != null && !useResourceText) {
                ClientSession session = (ClientSession) app.reflect.ReflectionCache.getField(-2315760613858848289L,
                        seed).get(this);
                Object[] guestArgs = app.reflect.ReflectionCache.packArgs(guestSeed);
                Method guestMethod = app.reflect.ReflectionCache.getMethod(-2315809669549384624L, seed);
                try {
                    // The guest query result replaces the flag, so only this answer decides the
                    // label when a FlowState exists and the argument was false.
                    useResourceText = (Boolean) guestMethod.invoke(session, guestArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (useResourceText) {
                // The decoded entry, textSeed and an empty argument array go to a static method
                // whose String result is the label.
                Object[] textArgs = app.reflect.ReflectionCache.packArgs(decryptString(-1669962870 + -(char) -1696,
                        1669962870 + (char) -4733, (int) seed), textSeed, new Object[0]);
                Method textMethod = app.reflect.ReflectionCache.getMethod(-2532652074559733940L, seed);
                try {
                    title = (String) textMethod.invoke(null, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                ClientSession session = (ClientSession) app.reflect.ReflectionCache.getField(-2315760613858848289L,
                        seed).get(this);
                // The session and sessionTextSeed go to a static method whose String result is the
                // label.
                Object[] textArgs = app.reflect.ReflectionCache.packArgs(sessionTextSeed, session);
                Method textMethod = app.reflect.ReflectionCache.getMethod(-2315891865252706743L, seed);
                try {
                    title = (String) textMethod.invoke(null, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // DialogWrapper's setOKButtonText renames the OK action, and the visible button
            // follows.
            setOKButtonText(title);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Raw entries unpacked by the static initialiser, indexed by the slot decryptString computes.
     */
    private static final String[] encodedStrings;
    /**
     * Cache of decoded entries, the same size as the raw table; a null slot means not decoded yet.
     */
    private static final String[] decodedStrings;

    static {
        // Unpacks the two blocks of encoded entries used by decryptString
        String[] table = new String[13];
        // Next free index in table; the two blocks together must yield at most 13 entries or the
        // store runs past the array.
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Length of the first chunk; after each chunk, the char that follows gives the next
        // chunk's length.
        char chunkLength = '!';
        // Starts at -1 so the increment at the loop top makes the first read begin at 0; later the
        // same increment steps over the length char.
        int pos = -1;
        // salt is XORed with the position mask for each char of the current block; the second
        // block sets its own salt.
        int salt = 26;
        // False while the first block is read; set when switching to the second block so the loop
        // stops after it.
        boolean lastBlock = false;
        while (true) {
            pos++;
            // Worked case: if a block's first chunk length is 5, this reads indexes 0 to 4, pos
            // then becomes 5, the char at 5 gives the next length, and the next pass reads from 6.
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with index modulo 7, so chars 0, 7 and 14 share one mask, chars
                // 1, 8 and 15 the next, and so on.
                switch (index % 7) {
                    case 0:
                        mask = 35;
                        break;
                    case 1:
                        mask = 95;
                        break;
                    case 2:
                        mask = 96;
                        break;
                    case 3:
                        mask = 50;
                        break;
                    case 4:
                        mask = 47;
                        break;
                    case 5:
                        mask = 111;
                        break;
                    default:
                        mask = 19;
                        break;
                }
                // XOR with salt ^ mask; XOR is its own inverse, so applying the same values twice
                // gives back the original char.
                chars[index] = (char) (chars[index] ^ (salt ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal entries share one String instance.
            table[count++] = new String(chars).intern();
            pos += chunkLength;
            // More data in this block: read the next length and loop; the pos++ at the top then
            // skips that length char.
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            // End of a block: stop after the second, otherwise reset data, length, chunk length,
            // position and salt for the second block.
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0010';
            pos = -1;
            salt = 1;
            lastBlock = true;
        }
        // The decoded cache starts empty and decryptString fills it on demand.
        encodedStrings = table;
        decodedStrings = new String[13];
    }

    // Decodes and caches one entry of the string table
    private static String decryptString(int base, int offset, int prohibited) {
        // The slot is base XOR prohibited XOR a constant, cut to 16 bits; it must land in 0 to 12,
        // the table size, or the array access throws.
        final int slot = (base ^ prohibited ^ 0xffffb790) & 0xffff;
        // Decoding happens once per slot; later calls return the cached string and no longer use
        // offset.
        if (ShareAccessDialog.decodedStrings[slot] == null) {
            final char[] symbols = ShareAccessDialog.encodedStrings[slot].toCharArray();
            int shift;
            // The low byte of the first encoded char selects a key byte from this 256-case table;
            // the default case covers 255, the only value left.
            switch (symbols[0] & 0xff) {
                case 0:
                    shift = 242;
                    break;
                case 1:
                    shift = 95;
                    break;
                case 2:
                    shift = 8;
                    break;
                case 3:
                    shift = 254;
                    break;
                case 4:
                    shift = 65;
                    break;
                case 5:
                    shift = 101;
                    break;
                case 6:
                    shift = 120;
                    break;
                case 7:
                    shift = 227;
                    break;
                case 8:
                    shift = 244;
                    break;
                case 9:
                    shift = 184;
                    break;
                case 10:
                    shift = 64;
                    break;
                case 11:
                    shift = 172;
                    break;
                case 12:
                    shift = 71;
                    break;
                case 13:
                    shift = 77;
                    break;
                case 14:
                    shift = 72;
                    break;
                case 15:
                    shift = 255;
                    break;
                case 16:
                    shift = 142;
                    break;
                case 17:
                    shift = 66;
                    break;
                case 18:
                    shift = 205;
                    break;
                case 19:
                    shift = 130;
                    break;
                case 20:
                    shift = 102;
                    break;
                case 21:
                    shift = 63;
                    break;
                case 22:
                    shift = 229;
                    break;
                case 23:
                    shift = 2;
                    break;
                case 24:
                    shift = 240;
                    break;
                case 25:
                    shift = 92;
                    break;
                case 26:
                    shift = 131;
                    break;
                case 27:
                    shift = 217;
                    break;
                case 28:
                    shift = 163;
                    break;
                case 29:
                    shift = 83;
                    break;
                case 30:
                    shift = 144;
                    break;
                case 31:
                    shift = 174;
                    break;
                case 32:
                    shift = 127;
                    break;
                case 33:
                    shift = 156;
                    break;
                case 34:
                    shift = 146;
                    break;
                case 35:
                    shift = 26;
                    break;
                case 36:
                    shift = 251;
                    break;
                case 37:
                    shift = 29;
                    break;
                case 38:
                    shift = 219;
                    break;
                case 39:
                    shift = 21;
                    break;
                case 40:
                    shift = 43;
                    break;
                case 41:
                    shift = 13;
                    break;
                case 42:
                    shift = 114;
                    break;
                case 43:
                    shift = 91;
                    break;
                case 44:
                    shift = 135;
                    break;
                case 45:
                    shift = 214;
                    break;
                case 46:
                    shift = 52;
                    break;
                case 47:
                    shift = 89;
                    break;
                case 48:
                    shift = 97;
                    break;
                case 49:
                    shift = 79;
                    break;
                case 50:
                    shift = 210;
                    break;
                case 51:
                    shift = 55;
                    break;
                case 52:
                    shift = 247;
                    break;
                case 53:
                    shift = 226;
                    break;
                case 54:
                    shift = 212;
                    break;
                case 55:
                    shift = 12;
                    break;
                case 56:
                    shift = 15;
                    break;
                case 57:
                    shift = 54;
                    break;
                case 58:
                    shift = 70;
                    break;
                case 59:
                    shift = 60;
                    break;
                case 60:
                    shift = 1;
                    break;
                case 61:
                    shift = 113;
                    break;
                case 62:
                    shift = 98;
                    break;
                case 63:
                    shift = 222;
                    break;
                case 64:
                    shift = 199;
                    break;
                case 65:
                    shift = 177;
                    break;
                case 66:
                    shift = 122;
                    break;
                case 67:
                    shift = 30;
                    break;
                case 68:
                    shift = 201;
                    break;
                case 69:
                    shift = 125;
                    break;
                case 70:
                    shift = 137;
                    break;
                case 71:
                    shift = 153;
                    break;
                case 72:
                    shift = 185;
                    break;
                case 73:
                    shift = 85;
                    break;
                case 74:
                    shift = 176;
                    break;
                case 75:
                    shift = 208;
                    break;
                case 76:
                    shift = 57;
                    break;
                case 77:
                    shift = 82;
                    break;
                case 78:
                    shift = 37;
                    break;
                case 79:
                    shift = 195;
                    break;
                case 80:
                    shift = 164;
                    break;
                case 81:
                    shift = 62;
                    break;
                case 82:
                    shift = 188;
                    break;
                case 83:
                    shift = 47;
                    break;
                case 84:
                    shift = 250;
                    break;
                case 85:
                    shift = 150;
                    break;
                case 86:
                    shift = 42;
                    break;
                case 87:
                    shift = 196;
                    break;
                case 88:
                    shift = 74;
                    break;
                case 89:
                    shift = 115;
                    break;
                case 90:
                    shift = 203;
                    break;
                case 91:
                    shift = 187;
                    break;
                case 92:
                    shift = 234;
                    break;
                case 93:
                    shift = 252;
                    break;
                case 94:
                    shift = 16;
                    break;
                case 95:
                    shift = 218;
                    break;
                case 96:
                    shift = 179;
                    break;
                case 97:
                    shift = 105;
                    break;
                case 98:
                    shift = 239;
                    break;
                case 99:
                    shift = 215;
                    break;
                case 100:
                    shift = 206;
                    break;
                case 101:
                    shift = 162;
                    break;
                case 102:
                    shift = 4;
                    break;
                case 103:
                    shift = 178;
                    break;
                case 104:
                    shift = 221;
                    break;
                case 105:
                    shift = 128;
                    break;
                case 106:
                    shift = 121;
                    break;
                case 107:
                    shift = 119;
                    break;
                case 108:
                    shift = 133;
                    break;
                case 109:
                    shift = 93;
                    break;
                case 110:
                    shift = 46;
                    break;
                case 111:
                    shift = 41;
                    break;
                case 112:
                    shift = 152;
                    break;
                case 113:
                    shift = 134;
                    break;
                case 114:
                    shift = 182;
                    break;
                case 115:
                    shift = 109;
                    break;
                case 116:
                    shift = 209;
                    break;
                case 117:
                    shift = 23;
                    break;
                case 118:
                    shift = 246;
                    break;
                case 119:
                    shift = 110;
                    break;
                case 120:
                    shift = 39;
                    break;
                case 121:
                    shift = 28;
                    break;
                case 122:
                    shift = 160;
                    break;
                case 123:
                    shift = 50;
                    break;
                case 124:
                    shift = 132;
                    break;
                case 125:
                    shift = 34;
                    break;
                case 126:
                    shift = 243;
                    break;
                case 127:
                    shift = 225;
                    break;
                case 128:
                    shift = 106;
                    break;
                case 129:
                    shift = 245;
                    break;
                case 130:
                    shift = 81;
                    break;
                case 131:
                    shift = 129;
                    break;
                case 132:
                    shift = 7;
                    break;
                case 133:
                    shift = 108;
                    break;
                case 134:
                    shift = 253;
                    break;
                case 135:
                    shift = 236;
                    break;
                case 136:
                    shift = 80;
                    break;
                case 137:
                    shift = 51;
                    break;
                case 138:
                    shift = 213;
                    break;
                case 139:
                    shift = 58;
                    break;
                case 140:
                    shift = 197;
                    break;
                case 141:
                    shift = 3;
                    break;
                case 142:
                    shift = 173;
                    break;
                case 143:
                    shift = 117;
                    break;
                case 144:
                    shift = 154;
                    break;
                case 145:
                    shift = 31;
                    break;
                case 146:
                    shift = 104;
                    break;
                case 147:
                    shift = 33;
                    break;
                case 148:
                    shift = 157;
                    break;
                case 149:
                    shift = 167;
                    break;
                case 150:
                    shift = 48;
                    break;
                case 151:
                    shift = 38;
                    break;
                case 152:
                    shift = 111;
                    break;
                case 153:
                    shift = 123;
                    break;
                case 154:
                    shift = 10;
                    break;
                case 155:
                    shift = 231;
                    break;
                case 156:
                    shift = 76;
                    break;
                case 157:
                    shift = 202;
                    break;
                case 158:
                    shift = 44;
                    break;
                case 159:
                    shift = 169;
                    break;
                case 160:
                    shift = 237;
                    break;
                case 161:
                    shift = 190;
                    break;
                case 162:
                    shift = 175;
                    break;
                case 163:
                    shift = 168;
                    break;
                case 164:
                    shift = 181;
                    break;
                case 165:
                    shift = 17;
                    break;
                case 166:
                    shift = 100;
                    break;
                case 167:
                    shift = 103;
                    break;
                case 168:
                    shift = 151;
                    break;
                case 169:
                    shift = 56;
                    break;
                case 170:
                    shift = 249;
                    break;
                case 171:
                    shift = 198;
                    break;
                case 172:
                    shift = 59;
                    break;
                case 173:
                    shift = 241;
                    break;
                case 174:
                    shift = 53;
                    break;
                case 175:
                    shift = 170;
                    break;
                case 176:
                    shift = 27;
                    break;
                case 177:
                    shift = 165;
                    break;
                case 178:
                    shift = 192;
                    break;
                case 179:
                    shift = 145;
                    break;
                case 180:
                    shift = 124;
                    break;
                case 181:
                    shift = 78;
                    break;
                case 182:
                    shift = 32;
                    break;
                case 183:
                    shift = 161;
                    break;
                case 184:
                    shift = 40;
                    break;
                case 185:
                    shift = 200;
                    break;
                case 186:
                    shift = 235;
                    break;
                case 187:
                    shift = 186;
                    break;
                case 188:
                    shift = 238;
                    break;
                case 189:
                    shift = 143;
                    break;
                case 190:
                    shift = 155;
                    break;
                case 191:
                    shift = 118;
                    break;
                case 192:
                    shift = 94;
                    break;
                case 193:
                    shift = 147;
                    break;
                case 194:
                    shift = 75;
                    break;
                case 195:
                    shift = 166;
                    break;
                case 196:
                    shift = 189;
                    break;
                case 197:
                    shift = 138;
                    break;
                case 198:
                    shift = 216;
                    break;
                case 199:
                    shift = 149;
                    break;
                case 200:
                    shift = 232;
                    break;
                case 201:
                    shift = 9;
                    break;
                case 202:
                    shift = 183;
                    break;
                case 203:
                    shift = 99;
                    break;
                case 204:
                    shift = 19;
                    break;
                case 205:
                    shift = 11;
                    break;
                case 206:
                    shift = 88;
                    break;
                case 207:
                    shift = 84;
                    break;
                case 208:
                    shift = 73;
                    break;
                case 209:
                    shift = 22;
                    break;
                case 210:
                    shift = 86;
                    break;
                case 211:
                    shift = 158;
                    break;
                case 212:
                    shift = 5;
                    break;
                case 213:
                    shift = 230;
                    break;
                case 214:
                    shift = 171;
                    break;
                case 215:
                    shift = 204;
                    break;
                case 216:
                    shift = 67;
                    break;
                case 217:
                    shift = 68;
                    break;
                case 218:
                    shift = 220;
                    break;
                case 219:
                    shift = 90;
                    break;
                case 220:
                    shift = 211;
                    break;
                case 221:
                    shift = 35;
                    break;
                case 222:
                    shift = 223;
                    break;
                case 223:
                    shift = 191;
                    break;
                case 224:
                    shift = 228;
                    break;
                case 225:
                    shift = 24;
                    break;
                case 226:
                    shift = 140;
                    break;
                case 227:
                    shift = 18;
                    break;
                case 228:
                    shift = 180;
                    break;
                case 229:
                    shift = 136;
                    break;
                case 230:
                    shift = 96;
                    break;
                case 231:
                    shift = 193;
                    break;
                case 232:
                    shift = 45;
                    break;
                case 233:
                    shift = 69;
                    break;
                case 234:
                    shift = 148;
                    break;
                case 235:
                    shift = 87;
                    break;
                case 236:
                    shift = 194;
                    break;
                case 237:
                    shift = 141;
                    break;
                case 238:
                    shift = 49;
                    break;
                case 239:
                    shift = 224;
                    break;
                case 240:
                    shift = 107;
                    break;
                case 241:
                    shift = 20;
                    break;
                case 242:
                    shift = 207;
                    break;
                case 243:
                    shift = 139;
                    break;
                case 244:
                    shift = 112;
                    break;
                case 245:
                    shift = 159;
                    break;
                case 246:
                    shift = 248;
                    break;
                case 247:
                    shift = 116;
                    break;
                case 248:
                    shift = 0;
                    break;
                case 249:
                    shift = 6;
                    break;
                case 250:
                    shift = 61;
                    break;
                case 251:
                    shift = 25;
                    break;
                case 252:
                    shift = 126;
                    break;
                case 253:
                    shift = 14;
                    break;
                case 254:
                    shift = 36;
                    break;
                default:
                    shift = 233;
                    break;
            }
            // The selected byte is subtracted from both halves of the key material below.
            final int key = shift;
            // offset XOR prohibited gives the key material: its low byte and its second byte each
            // have the table value subtracted, wrapping into 0 to 255. For a low byte of 16 and a
            // table value of 40, 16 - 40 = -24, and adding 256 gives 232.
            int mixedKey = offset ^ prohibited;
            int lowKey = (mixedKey & 0xff) - key;
            if (lowKey < 0) {
                lowKey += 256;
            }
            // Bits above the second byte are dropped by the 0xffff mask before the shift, so only
            // bits 8 to 15 count.
            int highKey = ((mixedKey & 0xffff) >>> 8) - key;
            if (highKey < 0) {
                highKey += 256;
            }
            // Even indexes use lowKey and odd ones highKey, so the two keys run as separate
            // streams over alternating chars; the first char is decoded too, after it has chosen
            // the table value.
            for (int i = 0; i < symbols.length; ++i) {
                if (i % 2 == 0) {
                    symbols[i] ^= (char) lowKey;
                    // After each use the key is rotated right by 3 within 8 bits and XORed with
                    // the char just decoded, masked to a byte; 232 (11101000) rotates to 29
                    // (00011101) before the XOR, so each char depends on the earlier decoded chars
                    // of the same parity.
                    lowKey = ((lowKey >>> 3 | lowKey << 5) ^ symbols[i]) & 0xFF;
                }
                else {
                    symbols[i] ^= (char) highKey;
                    highKey = ((highKey >>> 3 | highKey << 5) ^ symbols[i]) & 0xFF;
                }
            }
            // The decoded text is interned and stored in its slot before returning.
            ShareAccessDialog.decodedStrings[slot] = new String(symbols).intern();
        }
        // Returns the cached entry, whether decoded now or by an earlier call.
        return ShareAccessDialog.decodedStrings[slot];
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original throwable is thrown as it is; callers
        // write throw sneakyThrow(...) so the compiler sees that the statement never completes
        // normally.
        throw (T) thrown;
    }
}
