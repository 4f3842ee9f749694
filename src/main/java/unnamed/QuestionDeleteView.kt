package unnamed

/**
 * A list of questions whose rows offer deleting their question.
 */
interface QuestionDeleteView {
    fun onDeleteIconClicked(questionId: Int, position: Int)
}
