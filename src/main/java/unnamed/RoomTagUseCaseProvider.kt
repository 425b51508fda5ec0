/*
 * Hands out the app's one room tag use case.
 */
package unnamed

import com.calverex.smart.family.usecase.RoomTagUseCase
import com.calverex.smart.family.usecase.interf.IRoomTagUseCase

object RoomTagUseCaseProvider {
    private val useCase: IRoomTagUseCase by lazy { RoomTagUseCase() }

    fun provide(): IRoomTagUseCase? = useCase
}
