// The library's parts of ActionFocusListener (first commit, src/main/java/app/textinput/ActionFocusListener.java), moved here unchanged; outside the build.
			case 0:
				((ClearTextEndIconDelegate) target).animateToState(((ClearTextEndIconDelegate) target).isEditTextActive());
				return;
			case 1:
				/**
				 * Case 1 stores hasFocus on the delegate before refreshIconState is called.
				 * Gaining focus leaves the checked state and dropdownPopupDirty as they were.
				 */
				DropdownEndIconDelegate dropdownEndIconDelegate = (DropdownEndIconDelegate) target;
				// Losing focus also unchecks the icon and clears the dirty flag.
				dropdownEndIconDelegate.editTextHasFocus = hasFocus;
				dropdownEndIconDelegate.refreshIconState();
				if(!hasFocus) {
					dropdownEndIconDelegate.setEndIconChecked(false);
					dropdownEndIconDelegate.dropdownPopupDirty = false;
				}
				return;
