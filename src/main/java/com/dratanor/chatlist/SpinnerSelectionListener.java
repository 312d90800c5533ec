package com.dratanor.chatlist;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener
{
	final QuestionnaireAdapter menu;

	SpinnerSelectionListener(QuestionnaireAdapter aMenu)
	{
		menu = aMenu;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// update spinner data
		StringListAdapter adapter = (StringListAdapter) parent.getAdapter();
		// The adapter knows which of menu.values its spinner writes to; position is the chosen
		// entry within that spinner.
		int selectionIndex = adapter.getSelectedIndex();
		menu.values[selectionIndex] = position;

		// update spinner save task
		menu.handler.removeCallbacks(menu.refreshTask);
		// Debounces saving: rapid selections within 400 ms collapse into one save run.
		menu.handler.postDelayed(menu.refreshTask, 400);

		// set drawable
		TextView textView = (TextView) parent.getTag();
		// The spinner's tag must hold the TextView whose drawable reflects the choice.
		menu.rowUpdater.bind(textView, position);
		menu.handler.removeCallbacks(menu.rowUpdater);
		// Shares the 400 ms debounce, so only the last bound view and position are drawn.
		menu.handler.postDelayed(menu.rowUpdater, 400);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent)
	{}
}
